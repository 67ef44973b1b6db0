function [g, h] = loadigrfcoefs(time)
% g(n, m+1) and h(n, m+1) in nT, interpolated linearly between the epochs of igrfcoefs.mat.
if ischar(time), time = datenum(time); end
v = datevec(time);
year = v(1) + (time - datenum(v(1), 1, 1)) / (datenum(v(1) + 1, 1, 1) - datenum(v(1), 1, 1));
load(fullfile(fileparts(mfilename('fullpath')), 'igrfcoefs.mat'), 'coefs');
if year < coefs(1, 1) || year > coefs(end, 1)
  error('loadigrfcoefs: time outside %g to %g', coefs(1, 1), coefs(end, 1));
end
c = interp1(coefs(:, 1), coefs(:, 2:end), year);
g = zeros(13, 14); h = g; k = 1;
for n = 1:13
  for m = 0:n
    g(n, m+1) = c(k); k = k + 1;
    if m > 0, h(n, m+1) = c(k); k = k + 1; end
  end
end
