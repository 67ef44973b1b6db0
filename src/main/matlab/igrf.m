function [Bx, By, Bz] = igrf(time, latitude, longitude, altitude, coord)
% The field's north, east and down components in nT, to degree 13. Altitude in km above WGS84
% ('geodetic') or above the 6371.2 km sphere ('geocentric'), components in that frame.
if nargin < 5, coord = 'geodetic'; end
[g, h] = loadigrfcoefs(time);
Re = 6371.2;
if strcmpi(coord, 'geodetic')
  [x, y, z] = geod2ecef(latitude, longitude, altitude*1e3);
  r = sqrt(x.^2 + y.^2 + z.^2)/1e3;
  theta = acosd(z/1e3 ./ r);
  psi = latitude - (90 - theta);
elseif strcmpi(coord, 'geocentric')
  r = Re + altitude;
  theta = 90 - latitude;
  psi = 0;
else
  error('igrf: coord must be ''geodetic'' or ''geocentric''');
end
ct = cosd(theta); st = sind(theta);
% Schmidt semi-normalised P{n+1, m+1} and their theta derivatives, built up by recursion.
P = repmat({zeros(size(r))}, 14, 14); dP = P; P{1, 1} = ones(size(r));
Br = zeros(size(r)); Bt = Br; Bp = Br;
% cos(m lon) and sin(m lon) once per order, not again for each degree.
cm = cell(1, 14); sm = cm;
for m = 0:13, cm{m+1} = cosd(m*longitude); sm{m+1} = sind(m*longitude); end
for n = 1:13
  arn = (Re ./ r).^(n + 2);
  for m = 0:n
    if m == n
      k = sqrt(1 - (n > 1)/(2*n));
      P{n+1, m+1} = k*st.*P{n, n};
      dP{n+1, m+1} = k*(st.*dP{n, n} + ct.*P{n, n});
    else
      a = (2*n - 1)/sqrt(n^2 - m^2); b = sqrt((n - 1)^2 - m^2)/sqrt(n^2 - m^2);
      P{n+1, m+1} = a*ct.*P{n, m+1} - b*P{max(n - 1, 1), m+1};
      dP{n+1, m+1} = a*(ct.*dP{n, m+1} - st.*P{n, m+1}) - b*dP{max(n - 1, 1), m+1};
    end
    gh = g(n, m+1)*cm{m+1} + h(n, m+1)*sm{m+1};
    Br = Br + (n + 1)*arn.*gh.*P{n+1, m+1};
    Bt = Bt - arn.*gh.*dP{n+1, m+1};
    Bp = Bp + m*arn.*(g(n, m+1)*sm{m+1} - h(n, m+1)*cm{m+1}).*P{n+1, m+1}./st;
  end
end
Bx = -Bt.*cosd(psi) - Br.*sind(psi);
By = Bp;
Bz = Bt.*sind(psi) - Br.*cosd(psi);
